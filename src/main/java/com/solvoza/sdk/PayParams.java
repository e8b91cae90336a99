/*
 * Holds one purchase request, filled by the caller through setters. MergeSDK reads only three
 * fields: the product id picks the billing-point key, the product name goes to EgamePay as
 * toolsDesc, and the extension string comes back in PayResult as the external trade number.
 * MergeSDK never reads the role, server, guild, balance or VIP fields.
 */
package com.solvoza.sdk;

public class PayParams {

    /**
     * 产品唯一ID
     */
    private String productId;

    /**
     * 产品名称
     */
    private String productName;

    /**
     * 服务器编号
     */
    private String serverId;

    /**
     * 角色ID
     */
    private String roleId;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 角色等级
     */
    private int roleLevel;

    /**
     * 公会名称
     */
    private String guildName;

    /**
     * 余额
     */
    private String balance;

    /**
     * VIP等级
     */
    private String vipLevel;

    /**
     * 开发商扩展区
     */
    private String extenalString;
    /**
     * String fields start as null and roleLevel as 0. An unset product id makes MergeSDK look up
     * keys such as "nullctegame", because Java string concatenation turns null into "null".
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getExtenalString() {
        return extenalString;
    }

    /**
     * The value stored here is what getExternalTradeNo later returns on every PayResult that
     * MergeSDK builds for this request.
     */
    public void setExtenalString(String extension) {
        this.extenalString = extension;
    }
}
