/*
 * Runs one database maintenance step on a BoxStore as a Runnable, so the caller can hand it to a
 * thread or executor. The integer chosen at construction picks the step. The constructor only
 * stores the store and the code, and run reads both, so one instance performs the same step each
 * time it runs.
 */
package com.valledor.appmodule.manager;

import com.valledor.appmodule.utils.DataMigrationUtils;

import io.objectbox.BoxStore;

public final class DataMigrationTask implements Runnable {
    public final BoxStore store;
    public final int operation;

    public DataMigrationTask(BoxStore boxStore, int operation) {
        this.operation = operation;
        this.store = boxStore;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int operation = this.operation;
        BoxStore boxStore = this.store;
        // Codes 0 to 5 map to fixed steps. Any other value, including a negative one, falls to the
        // project coordinate-system relation migration.
        switch (operation) {
            case 0:
                DatabaseVersionManager.INSTANCE.checkAndUpdateVersion(boxStore);
                return;
            case 1:
                DataMigrationUtils.INSTANCE.runMeasurementTypeMigration(boxStore);
                return;
            case 2:
                DataMigrationUtils.INSTANCE.runCoordinateCalibrationMigration(boxStore);
                return;
            case 3:
                DataMigrationUtils.INSTANCE.runTargetCoordinateMigration(boxStore);
                return;
            case 4:
                DataMigrationUtils.INSTANCE.runUuidMigration(boxStore);
                return;
            case 5:
                DataMigrationUtils.INSTANCE.runCurrentCoordinateMigration(boxStore);
                return;
            default:
                DataMigrationUtils.INSTANCE.runProjectCoordinateSystemRelationMigration(boxStore);
                return;
        }
    }
}
