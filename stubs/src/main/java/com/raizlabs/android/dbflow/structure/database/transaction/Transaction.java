/*
 * Stand-in for DBFlow's Transaction: execute() runs the work off the main thread inside one SQLite
 * transaction, then reports success on the main thread.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public final class Transaction {

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    private final Builder builder;

    private Transaction(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        // Each call starts its own thread, so two transactions may finish in either order, while
        // DBFlow runs them one at a time on a single queue thread in the order they were
        // submitted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                builder.databaseDefinition.executeTransaction(builder.transaction);
                if (builder.success != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            builder.success.onSuccess(Transaction.this);
                        }
                    });
                }
            }
        }).start();
    }

    public static final class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;
        private Success success;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
