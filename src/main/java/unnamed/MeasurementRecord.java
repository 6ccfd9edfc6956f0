/*
 * Holds one app's measurement metadata in memory under a fixed package name. Every accessor first
 * calls the service's ensureInitialized. Every setter raises the dirty flag when the stored value
 * actually changes. Because only setters and incrementBundleIndex raise the flag, it records
 * whether anything changed since the last clearDirty call.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Access to all the measurement metadata for a single app.
 */
class MeasurementRecord {
    /**
     * Supplies the initialization check that each accessor runs, and the warning logger used when
     * the bundle index overflows.
     */
    private final MeasurementService service;
    private final String packageName;
    /**
     * Raised by any setter that changes a value and by incrementBundleIndex. Only clearDirty
     * lowers it, so setting a field back to its old value leaves it raised.
     */
    private boolean dirty;
    private String appId;
    private String gmpAppId;
    private long sessionStart;
    /**
     * setBundleIndex rejects negatives, and incrementBundleIndex wraps to 0 once the next value
     * would exceed Integer.MAX_VALUE.
     */
    private long bundleIndex;
    private long rawStart;
    private long rawEnd;
    private long windowStart;
    private long windowEnd;
    private long startCount;
    private long endCount;
    private long finishCount;
    private String contentAuthority;
    private boolean enabled;
    private long installTime;
    private long createdTime;
    private long dataCount;
    private long eventCount;
    private String ownerPackage;
    private String adWordsId;
    private String appInstanceId;

    /**
     * Both arguments must be non-null; the initialization check runs only after the fields are
     * assigned.
     */
    MeasurementRecord(MeasurementService service, String packageName) {
        Preconditions.checkNotNull(service);
        Preconditions.checkNotNull(packageName);
        this.service = service;
        this.packageName = packageName;
        this.service.ensureInitialized();
    }

    /**
     * Lowers the change flag without touching any stored value, so changes made after this call
     * are tracked afresh.
     */
    public void clearDirty() {
        this.service.ensureInitialized();
        this.dirty = false;
    }

    public void setSessionStart(long sessionStart) {
        this.service.ensureInitialized();
        // The flag is or-ed rather than assigned from the comparison: writing 5 over 5 leaves it
        // as it was, and writing 6 over 5 raises it.
        this.dirty |= this.sessionStart != sessionStart;
        this.sessionStart = sessionStart;
    }

    public void setAppId(String appId) {
        this.service.ensureInitialized();
        // Every string setter here compares the old and new values through
        // DatabaseHelper.equalStrings rather than by reference.
        this.dirty |= !DatabaseHelper.equalStrings(this.appId, appId);
        this.appId = appId;
    }

    public void setEnabled(boolean enabled) {
        this.service.ensureInitialized();
        this.dirty |= this.enabled != enabled;
        this.enabled = enabled;
    }

    /**
     * The package name is final and has no setter, so it is the one metadata field that can never
     * raise the flag.
     */
    public String getPackageName() {
        this.service.ensureInitialized();
        return this.packageName;
    }

    public void setInstallTime(long installTime) {
        this.service.ensureInitialized();
        this.dirty |= this.installTime != installTime;
        this.installTime = installTime;
    }

    public void setGmpAppId(String gmpAppId) {
        this.service.ensureInitialized();
        // TextUtils.isEmpty covers both null and "", so after this step the field holds either
        // null or non-empty text, never an empty string.
        if (TextUtils.isEmpty(gmpAppId)) {
            gmpAppId = null;
        }
        this.dirty |= !DatabaseHelper.equalStrings(this.gmpAppId, gmpAppId);
        this.gmpAppId = gmpAppId;
    }

    public String getAppId() {
        this.service.ensureInitialized();
        return this.appId;
    }

    public void setCreatedTime(long createdTime) {
        this.service.ensureInitialized();
        this.dirty |= this.createdTime != createdTime;
        this.createdTime = createdTime;
    }

    public void setAppInstanceId(String appInstanceId) {
        this.service.ensureInitialized();
        this.dirty |= !DatabaseHelper.equalStrings(this.appInstanceId, appInstanceId);
        this.appInstanceId = appInstanceId;
    }

    public String getGmpAppId() {
        this.service.ensureInitialized();
        return this.gmpAppId;
    }

    public void setDataCount(long dataCount) {
        this.service.ensureInitialized();
        this.dirty |= this.dataCount != dataCount;
        this.dataCount = dataCount;
    }

    public void setAdWordsId(String adWordsId) {
        this.service.ensureInitialized();
        this.dirty |= !DatabaseHelper.equalStrings(this.adWordsId, adWordsId);
        this.adWordsId = adWordsId;
    }

    public String getAppInstanceId() {
        this.service.ensureInitialized();
        return this.appInstanceId;
    }

    public void setEventCount(long eventCount) {
        this.service.ensureInitialized();
        this.dirty |= this.eventCount != eventCount;
        this.eventCount = eventCount;
    }

    public void setOwnerPackage(String ownerPackage) {
        this.service.ensureInitialized();
        this.dirty |= !DatabaseHelper.equalStrings(this.ownerPackage, ownerPackage);
        this.ownerPackage = ownerPackage;
    }

    public String getAdWordsId() {
        this.service.ensureInitialized();
        return this.adWordsId;
    }

    public void setBundleIndex(long bundleIndex) {
        // The bundle index must not be negative
        Preconditions.checkArgument(bundleIndex >= 0);
        this.service.ensureInitialized();
        this.dirty |= this.bundleIndex != bundleIndex;
        this.bundleIndex = bundleIndex;
    }

    public void setContentAuthority(String contentAuthority) {
        this.service.ensureInitialized();
        this.dirty |= !DatabaseHelper.equalStrings(this.contentAuthority, contentAuthority);
        this.contentAuthority = contentAuthority;
    }

    /**
     * Getters also run the initialization check, so reading a record needs the same service state
     * as writing it.
     */
    public long getSessionStart() {
        this.service.ensureInitialized();
        return this.sessionStart;
    }

    public void setWindowStart(long windowStart) {
        this.service.ensureInitialized();
        this.dirty |= this.windowStart != windowStart;
        this.windowStart = windowStart;
    }

    public long getInstallTime() {
        this.service.ensureInitialized();
        return this.installTime;
    }

    public void setWindowEnd(long windowEnd) {
        this.service.ensureInitialized();
        this.dirty |= this.windowEnd != windowEnd;
        this.windowEnd = windowEnd;
    }

    public String getOwnerPackage() {
        this.service.ensureInitialized();
        return this.ownerPackage;
    }

    public void setRawStart(long rawStart) {
        this.service.ensureInitialized();
        this.dirty |= this.rawStart != rawStart;
        this.rawStart = rawStart;
    }

    public long getCreatedTime() {
        this.service.ensureInitialized();
        return this.createdTime;
    }

    public void setRawEnd(long rawEnd) {
        this.service.ensureInitialized();
        this.dirty |= this.rawEnd != rawEnd;
        this.rawEnd = rawEnd;
    }

    public String getContentAuthority() {
        this.service.ensureInitialized();
        return this.contentAuthority;
    }

    public void setStartCount(long startCount) {
        this.service.ensureInitialized();
        this.dirty |= this.startCount != startCount;
        this.startCount = startCount;
    }

    public long getDataCount() {
        this.service.ensureInitialized();
        return this.dataCount;
    }

    public void setEndCount(long endCount) {
        this.service.ensureInitialized();
        this.dirty |= this.endCount != endCount;
        this.endCount = endCount;
    }

    public long getEventCount() {
        this.service.ensureInitialized();
        return this.eventCount;
    }

    public void setFinishCount(long finishCount) {
        this.service.ensureInitialized();
        this.dirty |= this.finishCount != finishCount;
        this.finishCount = finishCount;
    }

    public boolean isEnabled() {
        this.service.ensureInitialized();
        return this.enabled;
    }

    public long getBundleIndex() {
        this.service.ensureInitialized();
        return this.bundleIndex;
    }

    public long getWindowStart() {
        this.service.ensureInitialized();
        return this.windowStart;
    }

    /**
     * The window and raw start/end pairs are stored independently; no setter checks that a start
     * precedes its end.
     */
    public long getWindowEnd() {
        this.service.ensureInitialized();
        return this.windowEnd;
    }

    /**
     * Wraps instead of growing past the int range: from 2147483647 (Integer.MAX_VALUE) the next
     * value, 2147483648, is too large, so a warning is logged and the index becomes 0. The flag is
     * raised directly, without a comparison.
     */
    public void incrementBundleIndex() {
        this.service.ensureInitialized();
        long newIndex = this.bundleIndex + 1;
        if (newIndex > Integer.MAX_VALUE) {
            this.service.getLogger().getWarningLogger().log("Bundle index overflow");
            newIndex = 0;
        }
        this.dirty = true;
        this.bundleIndex = newIndex;
    }

    public long getRawStart() {
        this.service.ensureInitialized();
        return this.rawStart;
    }

    public long getRawEnd() {
        this.service.ensureInitialized();
        return this.rawEnd;
    }

    public long getStartCount() {
        this.service.ensureInitialized();
        return this.startCount;
    }

    public long getEndCount() {
        this.service.ensureInitialized();
        return this.endCount;
    }

    public long getFinishCount() {
        this.service.ensureInitialized();
        return this.finishCount;
    }
}
