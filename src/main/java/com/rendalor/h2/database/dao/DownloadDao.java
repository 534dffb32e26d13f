/*
 * Declares storage operations for DownloadWrapper records, mostly looked up or filtered by package
 * name and state. Two default methods are built on the abstract ones.
 */
package com.rendalor.h2.database.dao;

import com.rendalor.h2.model.DownloadWrapper;

import java.util.List;

public interface DownloadDao {
    // Persists the wrapper's current state and progress; ignores null.
    default void updateDownloadState(DownloadWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        updateStateAndProgress(wrapper.state, wrapper.progress, wrapper.pkg);
    }

    long insertWrapper(DownloadWrapper wrapper);


    /**
     * The varargs parameter lets one call cover one or many package names.
     */
    int removeByPackages(int state, String... packages);

    int updateStateByPackages(int state, String... packages);

    int updateStateAndProgress(int state, int progress, String pkg);

    DownloadWrapper getByPackage(String pkg);

    List<DownloadWrapper> getByState(int state);

    /**
     * Takes one required state plus any number of further states.
     */
    List<DownloadWrapper> getByStates(int state, int... states);


    /**
     * Holds only the state and progress pair that getStatus returns.
     */
    class DownloadStatus {
        public int state;
        public int progress;
    }

    DownloadStatus getStatus(String pkg);

    int getStateByPackage(String pkg);

    int deleteByPackage(String pkg);

    /** The version of the stored download of the package; 0 when none is stored. */
    default int getVersionCode(String pkg) {
        DownloadWrapper wrapper = getByPackage(pkg);
        return wrapper == null ? 0 : wrapper.vc;
    }
}
