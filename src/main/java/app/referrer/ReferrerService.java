/*
 * Client side of a Binder interface with one call, getReferrer, which sends a Bundle to a remote
 * service and returns the Bundle it replies with. ReferrerProxy wraps the service's IBinder and
 * writes the request in the layout AIDL-generated proxies use.
 */
package app.referrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReferrerService extends IInterface {

  Bundle getReferrer(Bundle bundle) throws RemoteException;

  public abstract static class ReferrerStub extends Binder implements ReferrerService {

    public static class ReferrerProxy implements ReferrerService {

      public IBinder remote;

      public ReferrerProxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public Bundle getReferrer(Bundle bundle) throws RemoteException {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          request.writeInterfaceToken("com.miui.referrer.IGetAppsReferrerService");
          // The 1 marks a non-null Bundle; bundle is written without a null check, so it must not
          // be null.
          request.writeInt(1);
          bundle.writeToParcel(request, 0);
          remote.transact(IBinder.FIRST_CALL_TRANSACTION, request, reply, 0);

          // readException rethrows any exception the remote side reported before the result is
          // read. A reply flag of 0 means the service returned null.
          reply.readException();
          return reply.readInt() != 0
              ? Bundle.CREATOR.createFromParcel(reply)
              : null;
        } finally {
          reply.recycle();
          request.recycle();
        }
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }
    }
  }
}
