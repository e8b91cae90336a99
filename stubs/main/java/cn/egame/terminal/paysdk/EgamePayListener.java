/*
 * Stand-in for China Telecom's Egame pay SDK (EgamePayListener), which no registry serves: the
 * pay result callbacks MergeSDK implements.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorInt);

	void payCancel(Map<String, String> params);
}
