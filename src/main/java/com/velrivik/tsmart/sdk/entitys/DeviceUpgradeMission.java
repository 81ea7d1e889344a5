/*
 * Describes a device's upgrade state as an int status plus a nested task that names the current
 * version, the target version and the change notes. The outer object holds the task by reference,
 * and getUpgradeTask returns null until setUpgradeTask is called.
 */
package com.velrivik.tsmart.sdk.entitys;

/**
 * 设备升级任务。upgradeStatus 为 100 表示已是最新版本。
 */
public class DeviceUpgradeMission {
    /**
     * Compare against 100 to learn whether the device is already current; no other value is
     * interpreted here.
     */
    private int upgradeStatus;//升级状态
    private UpgradeTask upgradeTask;//升级任务

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public UpgradeTask getUpgradeTask() {
        return upgradeTask;
    }

    public void setUpgradeTask(UpgradeTask upgradeTask) {
        this.upgradeTask = upgradeTask;
    }

    /**
     * Static nested, so it can be built and filled without an outer instance.
     */
    public static class UpgradeTask {
        private String id;//任务id
        private String startVersion;//当前版本
        /**
         * Versions stay as text and nothing here compares them; compared as plain strings,
         * "1.0.10" sorts before "1.0.2".
         */
        private String endVersion;//目标版本，如 "1.0.2"
        private String remark;//更新内容

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStartVersion() {
            return startVersion;
        }

        public void setStartVersion(String startVersion) {
            this.startVersion = startVersion;
        }

        public String getEndVersion() {
            return endVersion;
        }

        public void setEndVersion(String endVersion) {
            this.endVersion = endVersion;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
