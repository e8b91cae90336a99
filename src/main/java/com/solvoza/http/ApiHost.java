/*
 * Tracks one original API host and its fallback addresses, and rotates among them as requests are
 * counted. Each recordUse call bumps a use counter, and every count-th use calls advanceState.
 * advanceState moves from the original host to the first fallback, then through each fallback in
 * order, and back to the original host after the last one. getCurrentHost reads that mode and
 * index to pick the next address. equals and hashCode depend only on the original host. recordUse,
 * getCurrentHost and setIpHosts synchronize on the instance; advanceState and reset do not.
 */
package com.solvoza.http;

import com.solvoza.sdk.utils.Log4Android;

import java.util.HashMap;

class ApiHost {
    // 原始host与对应于原始host的不相同的ip地址列表

    public static boolean debugEnabled = false;

    /**
     * Each key is an original host, and its value is one alternate, either a literal IP address or
     * a mirror host name; the entries are filled once by an instance initializer of an anonymous
     * HashMap subclass.
     */
    static final HashMap<String, String> hostIpMap = new HashMap<String, String>() {
		{
           put("api.sdkvendor.example", "203.0.113.10");
            
            put("img.vendorcdn.example","img.vendormirror.example");
            put("m.sdkvendor.example","203.0.113.10");
            put("www.sdkvendor.example","203.0.113.10");
            put("cdnst.vendorcdn.example","cdnst.vendormirror.example");
            put("referee.sdkvendor.example","203.0.113.20");
        }
    };
    /**
     * The constructor always sets this to one fixed certificate file name, and setCaFilename can
     * override it.
     */
    private String caFilename = null;

    private long startTime;

    /**
     * Number of recorded uses between state advances; setCount and recordUse both turn a value of
     * zero or less back into 2.
     */
    private int count = 2;
    private long ctMax;
    private int hostType;

    private Log4Android log = new Log4Android(this);
    
    /**
     * 需要用到 SessionID 才能请求时需要置为true，否则false。
     */
    private boolean needSessionId = false;

    /**
     * 设置是否需要 SessionID
     * 
     * @param needSessionId
     */
    public void setNeedSessionId(boolean needSessionId) {
        this.needSessionId = needSessionId;
    }

    private String originalHost;
    /**
     * Position in ipHosts used while hostMode is 2; advanceState wraps it to 0 after the last
     * entry.
     */
    private int currentIpIndex;
    /**
     * Requests recorded since construction or the last reset; every count-th one triggers
     * advanceState.
     */
    private int useCount;
    /**
     * 1 - 用域名， 2-用域名对应的ip
     *
     */

    private int hostMode;
    private IpHost[] ipHosts;

    /**
     * Runs the single-argument constructor first, so its mode and session-id choices still apply,
     * then installs the fallback list; with a null or empty list, getCurrentHost keeps returning
     * the original host.
     */
    public ApiHost(String original, IpHost[] ips) {
        this(original);
        ipHosts = ips;
    }

    /**
     * Wraps the one extra host as the only fallback entry.
     */
    public ApiHost(String original, String addTempHost) {
        this(original);
        ipHosts = new IpHost[]{
                new IpHost(addTempHost, 0)
        };
    }

    public int getHostType() {
		return hostType;
	}

	public void setHostType(int hostType) {
		this.hostType = hostType;
	}

	public long getStartTime() {
        return startTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        if (count <= 0)
            this.count = 2;
        else
            this.count = count;
    }

    public long getCtMax() {
        return ctMax;
    }

    public void setCtMax(long ctMax) {
        this.ctMax = ctMax;
    }

    /**
     * original must not be null, because when neither case-insensitive match holds,
     * original.equals is called on it. Two API hosts are flagged as needing a session id, and one
     * specific host starts in mode 2, so it uses its first fallback as soon as a list is present.
     */
    public ApiHost(String original) {
        originalHost = original;
        currentIpIndex = 0;
        hostMode = 1;
        useCount = 0;

        if ("api.sdkvendor.example".equalsIgnoreCase(original) || "game-api.sdkvendor.example".equalsIgnoreCase(original)) {
            setNeedSessionId(true);
        } else if (original.equals("ap.sdkvendor.example")) {
            hostMode = 2;
        }
        setCaFilename("MomoRootCA.der");
    }

    /**
     * Example with count 2 and two fallbacks: uses 1 and 2 see the original host, the 2nd use
     * advances to fallback 0, the 4th to fallback 1, and the 6th wraps back to the original host.
     * startTime is stamped only on the first use after construction or reset, and the new use
     * count is returned.
     */
    public synchronized int recordUse() {
        if (useCount == 0) {
            startTime = System.currentTimeMillis();
        }
        useCount++;

        // Keeps the modulus below from dividing by zero.
        if (count <= 0)
            count = 2;
        if (useCount % count == 0) {
            advanceState();
        }
        return useCount;
    }

    /**
     * 从域名地址变更到ip地址，或者从第一个ip地址变更到第二个ip地址，以此类推
     */
    public void advanceState() {
        // With no fallbacks the mode stays 1, so the original host is used indefinitely.
        if (hostMode == 1) {
            if (ipHosts != null && ipHosts.length > 0) {
                hostMode = 2;
            } else {
                hostMode = 1;
            }
        } else if (hostMode == 2) {
            // If the list was removed while in mode 2, the state drops back to the original host.
            if (ipHosts == null) {
                hostMode = 1;
            } else {
                currentIpIndex++;
                if (currentIpIndex >= ipHosts.length) {
                    currentIpIndex = 0;
                    hostMode = 1; //等于第一轮从域名开始重新提供给访问
                } else {
                    hostMode = 2;
                }
            }
        }
    }

    /**
     * Clears only the counter and start time, while hostMode and currentIpIndex keep their values,
     * so the next recordUse restarts timing from the current address.
     */
    public void reset() {
        useCount = 0;
        startTime = 0;
    }

    /**
     * 返回当前访问的host地址，这个地址要么是原始地址，要么是ip地址
     */
    public synchronized String getCurrentHost() {
        String currentHost;
        if (hostMode == 2 && ipHosts != null && ipHosts.length > 0) {
            // Covers a shorter list installed by setIpHosts after the index had already advanced.
            if (currentIpIndex >= ipHosts.length) {
                currentIpIndex = 0;
            }
            currentHost = ipHosts[currentIpIndex].host;
        } else if (hostMode == 1) {
            currentHost = originalHost;
        } else {
            // Reached for any mode other than 1 or 2, and for mode 2 without a usable list.
            currentHost = originalHost;
        }
        return currentHost;
    }

    public String getOriginalHost() {
        return originalHost;
    }

    /**
     * Unlike getCurrentHost, this ignores hostMode: whenever the list is non-null and the index is
     * in range, it returns that fallback, so in mode 1 with a list it still names fallback 0.
     */
    public String getActiveHost() {
        return ipHosts != null && currentIpIndex < ipHosts.length && currentIpIndex > -1 ? ipHosts[currentIpIndex]
                .host : originalHost;
    }

    public synchronized void setIpHosts(IpHost[] ipHosts) {
        this.ipHosts = ipHosts;
    }

    public IpHost[] getIpHosts() {
        return ipHosts;
    }

    /**
     * 获取与Host对应的ca文件名
     */
    public String getCaFilename() {
        return this.caFilename;
    }

    /**
     * 设置与Host对应的ca文件名
     */
    public void setCaFilename(String caFilename) {
        this.caFilename = caFilename;
    }

    @Override
    public int hashCode() {
        // Like equals, this looks only at originalHost, so instances with the same host but
        // different fallbacks or counters collide and compare equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((originalHost == null) ? 0 : originalHost.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ApiHost other = (ApiHost) obj;
        if (originalHost == null) {
            if (other.getOriginalHost() != null) {
                return false;
            }
        } else if (!originalHost.equals(other.getOriginalHost())) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ApiHost [originalHost=" + originalHost + ", ipHost=" + ipHosts + ", caFilename=" + caFilename
                + "]";
    }
}
