/*
 * Carries one call, execForOutput, across Binder, and callers get an implementation from
 * Stub.asInterface. For a remote binder, Proxy writes the arguments into a Parcel and transacts.
 * Stub, in the service process, reads them back in the same order, runs its own execForOutput and
 * writes the result. Proxy's write order and onTransact's read order must stay matched.
 */
package galmenia.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Shizuku user service's Binder interface, in the form AIDL generates.
 */
public interface ShizukuUserApi extends IInterface {

    /** Runs the command in the service and returns its output (see CommandOutputSupplier). */
    String execForOutput(int maxLines, long timeout, boolean unregistered, String[] command) throws RemoteException;

    abstract class Stub extends Binder implements ShizukuUserApi {
        public static final String DESCRIPTOR = "galmenia.support.ShizukuUserApi";
        /**
         * The only custom transaction code; both sides must agree on it.
         */
        public static final int TRANSACTION_execForOutput = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ShizukuUserApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // When the binder lives in this process its own object is returned, and calls skip
            // parceling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ShizukuUserApi) {
                return (ShizukuUserApi) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers Binder's interface-descriptor query.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_execForOutput) {
                // Throws if the parcel's interface token differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in Proxy's write order; the boolean travels as an int, where
                // non-zero means true.
                String result = execForOutput(data.readInt(), data.readLong(), data.readInt() != 0, data.createStringArray());
                // Written before the result, so Proxy's readException finds no exception and then
                // reads the string.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static final class Proxy implements ShizukuUserApi {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String execForOutput(int maxLines, long timeout, boolean unregistered, String[] command) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(maxLines);
                    data.writeLong(timeout);
                    data.writeInt(unregistered ? 1 : 0);
                    data.writeStringArray(command);
                    remote.transact(TRANSACTION_execForOutput, data, reply, 0);
                    // Rethrows an exception that the service wrote; otherwise the output string,
                    // which may be null, follows.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
