package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * Stand-in for the support library's FragmentManager (short name j) over the framework one: a()
 * begins a transaction whose a(containerId, fragment) replaces, a() adds nothing, c() commits.
 */
public class j {
    final FragmentManager manager;

    public j(FragmentManager manager) {
        this.manager = manager;
    }

    public Transaction a() {
        return new Transaction(manager.beginTransaction());
    }

    public static class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public Transaction a(int containerId, e fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        public Transaction a() {
            return this;
        }

        public int c() {
            return transaction.commit();
        }
    }
}
