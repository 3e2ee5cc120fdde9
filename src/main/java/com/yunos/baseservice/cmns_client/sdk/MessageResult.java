/*
 * Carries a result callback across Binder as a Map. Stub.asInterface returns the local object when
 * the binder lives in this process, and wraps it in Proxy otherwise. Proxy.msgResult writes the
 * interface token and then the map into a Parcel and transacts TRANSACTION_msgResult. On the
 * receiving side Stub.onTransact checks the token, reads the map back and calls the implementor's
 * msgResult, so both sides must keep the same order: token first, map second.
 */
package com.yunos.baseservice.cmns_client.sdk;

public abstract interface MessageResult extends android.os.IInterface
{

	public abstract void msgResult(java.util.Map result) throws android.os.RemoteException;

	public static abstract class Stub extends android.os.Binder implements com.yunos.baseservice.cmns_client.sdk.MessageResult
	{

		private static final java.lang.String DESCRIPTOR = "com.yunos.baseservice.cmns_client.sdk.MessageResult";

		static final int TRANSACTION_msgResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
			// find it, so callers in the same process call it directly without Parcel marshalling.
			this.attachInterface(this, DESCRIPTOR);
		}

		@SuppressWarnings("unchecked")
		public static com.yunos.baseservice.cmns_client.sdk.MessageResult asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.yunos.baseservice.cmns_client.sdk.MessageResult))) {
				return ((com.yunos.baseservice.cmns_client.sdk.MessageResult) iin);
			}
			return new com.yunos.baseservice.cmns_client.sdk.MessageResult.Stub.Proxy(obj);
		}

		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code)
			{
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_msgResult:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.ClassLoader cl = this.getClass().getClassLoader();
				// The map is read with this class's own loader, so values that need class
				// resolution can be rebuilt on this side.
				java.util.Map result = data.readHashMap(cl);
				this.msgResult(result);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.yunos.baseservice.cmns_client.sdk.MessageResult
		{

			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void msgResult(java.util.Map result) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeMap(result);
					mRemote.transact(Stub.TRANSACTION_msgResult, _data, _reply, 0);
					// readException rethrows here an exception the remote side recorded in the
					// reply, so failures in the remote msgResult reach the caller.
					_reply.readException();
				} finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
