package unnamed;

/**
 * Status of one NAS row while its XMPP requests run. wifiOnly marks the capability revision reply
 * as received and chargingOnly the share list reply; maxRetry holds the ConnectionState ordinal,
 * lastStep min_required_app_revision, currentStep agent_revision and retryCount the share count.
 * Step and retry values start at -1 until set, and no method checks their range.
 */
public class NasStatus {

    /**
     * Both restrictions are off by default.
     */
    private boolean wifiOnly = false;

    private boolean chargingOnly = false;

    private int currentStep = -1;

    private int lastStep = -1;

    private int retryCount = -1;

    private int maxRetry = -1;

    public void setCurrentStep(int step) {
        this.currentStep = step;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public boolean isWifiOnly() {
        return this.wifiOnly;
    }

    public void setLastStep(int step) {
        this.lastStep = step;
    }

    public void setChargingOnly(boolean chargingOnly) {
        this.chargingOnly = chargingOnly;
    }

    public boolean isChargingOnly() {
        return this.chargingOnly;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public int getLastStep() {
        return lastStep;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
