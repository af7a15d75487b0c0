// Stand-in for DBFlow (not served): what FlowManager starts with, the app context and the database holders.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FlowConfig {

    final Context context;
    final List<Class<? extends DatabaseHolder>> databaseHolders;

    private FlowConfig(Builder builder) {
        context = builder.context.getApplicationContext();
        databaseHolders = builder.databaseHolders;
    }

    public static final class Builder {
        private final Context context;
        /**
         * A list, so a holder added twice is kept twice and loaded twice by FlowManager.init;
         * DBFlow's builder keeps holders in a set.
         */
        private final List<Class<? extends DatabaseHolder>> databaseHolders = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> holder) {
            databaseHolders.add(holder);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
