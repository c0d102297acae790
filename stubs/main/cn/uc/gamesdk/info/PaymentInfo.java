/*
 * Stand-in for UC's game SDK (cn.uc.gamesdk), a sign-in and billing service that can't be had here:
 * own code written from the calls of GameActivity and GameNativeActivity, with only what they call.
 */
package cn.uc.gamesdk.info;

public class PaymentInfo {

	private float amount;
	private String grade;
	private String roleId;
	private int serverId;
	private String roleName;
	private String notifyUrl;
	private boolean allowContinuousPay;
	private String customInfo;

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setAllowContinuousPay(boolean allowContinuousPay) {
		this.allowContinuousPay = allowContinuousPay;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}
}
