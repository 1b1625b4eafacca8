package com.bramerel.kanjia;

import standin.cloud.StandInCloud;

/** Test help: a stand-in camera bound to the signed-in account, as the cloud keeps it after adding it. */
public final class Cameras {

    private Cameras() {
    }

    /** Binds the first stand-in camera of the type (wifi, 4g, eth) to the signed-in account. */
    public static StandInCloud.Camera bound(String type) {
        StandInCloud cloud = StandInCloud.get();
        for (StandInCloud.Camera c : cloud.cameras()) {
            if (c.type.equals(type) && c.owner == null) {
                cloud.bind(c, cloud.account());
                return c;
            }
        }
        throw new AssertionError("no free " + type + " camera");
    }
}
