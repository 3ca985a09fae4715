package android.support.v4.app;

import android.app.FragmentTransaction;

/**
 * Stand-in for the support library's FragmentManager over the framework one: beginTransaction()
 * gives a transaction whose replace(containerId, fragment) replaces, disallowAddToBackStack() keeps
 * it off the back stack (it never goes there) and commit() commits it.
 */
public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Transaction beginTransaction() {
        return new Transaction(manager.beginTransaction());
    }

    public static class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public Transaction replace(int containerId, Fragment fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        public Transaction disallowAddToBackStack() {
            return this;
        }

        public int commit() {
            return transaction.commit();
        }
    }
}
