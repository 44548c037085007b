package com.valledor.appmodule.entity;

import com.google.android.gms.internal.ads.MI;
import app.module.support.EntityCursorFactory;

/**
 * Describes how DatabaseVersionEntity is stored: a long id at position 0 and an int version at
 * position 1. It has no relations and exposes no single property as a field.
 */
public final class DatabaseVersionEntity2 implements L5.c_2 {
    public static final MI bindingFactory = new MI(4);
    public static final EntityCursorFactory cursorFactory = new EntityCursorFactory(5);
    public static final DatabaseVersionEntity2 INSTANCE = new DatabaseVersionEntity2();
    public static final L5.j_2[] properties = {
            new L5.j_2(long.class),
            new L5.j_2(1, 2, int.class, "version")
    };

    @Override
    public final int D() {
        return 12;
    }

    @Override
    public final N5.b_2 I() {
        return cursorFactory;
    }

    @Override
    public final String P() {
        return "DatabaseVersionEntity";
    }

    @Override
    public final String T() {
        return "DatabaseVersionEntity";
    }

    @Override
    public final L5.j_2[] s() {
        return properties;
    }

    @Override
    public final Class u() {
        return DatabaseVersionEntity.class;
    }

    @Override
    public final N5.a_2 y() {
        return bindingFactory;
    }
}
