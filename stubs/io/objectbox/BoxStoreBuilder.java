// Stand-in for ObjectBox's BoxStoreBuilder (io.objectbox:objectbox-java, whose store is native): names the entities and the directory of the stand-in BoxStore.
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    public static final String DEFAULT_NAME = "objectbox";

    final List<EntityInfo<?>> entities = new ArrayList<>();
    File directory = new File("objectbox");

    /** The flat model is not read: each entity's EntityInfo carries its name and property ids. */
    public BoxStoreBuilder(byte[] model) {
    }

    /** The store lives in the app's files directory, under objectbox/objectbox. */
    public BoxStoreBuilder androidContext(Object context) {
        directory = new File(new File(((Context) context).getFilesDir(), "objectbox"), DEFAULT_NAME);
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}
