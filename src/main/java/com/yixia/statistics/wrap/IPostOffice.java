/*
 * Defines the two calls the client makes on the service, along with the binder plumbing that
 * carries them between processes. Stub is the receiving side: the service subclasses it, and
 * onTransact unpacks each incoming parcel and calls the matching method. Proxy is the sending
 * side: it packs arguments into a parcel, sends it under a transaction code and waits for the
 * reply. Both sides write and read in the same order under the same descriptor string.
 */
package com.yixia.statistics.wrap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPostOffice extends IInterface {
    void recordEvent(int level,String tag, String data) throws RemoteException;

    void init(Configuration configuration,String initPayload) throws RemoteException;

    public static abstract class Stub extends Binder implements IPostOffice{

        public Stub(){
            this.attachInterface(this,DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process,
         * and otherwise a proxy that makes cross-process calls.
         */
        public static IPostOffice asInterface(IBinder o){
            if ((o==null)){
                return null;
            }
            IInterface iInterface = o.queryLocalInterface(DESCRIPTOR);
            if (((iInterface!=null))&&(iInterface instanceof IPostOffice)){
                return (IPostOffice) iInterface;
            }
            return new Proxy(o);
        }
        private static final String DESCRIPTOR = "com.yixia.statistics.wrap.IPostOffice";

        /**
         * These codes are the contract between Proxy and onTransact; init takes the first call
         * code and recordEvent the next, and both sides must use these same constants.
         */
        static final int TRANSACTION_init=(IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_recordEvent=(IBinder.FIRST_CALL_TRANSACTION +1);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the platform's interface query with the descriptor so the binder can be
                // identified.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_recordEvent:{
                    // enforceInterface checks that the caller wrote this descriptor first,
                    // matching writeInterfaceToken in the proxy.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.recordEvent(_arg0,_arg1,_arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_init:{
                    data.enforceInterface(DESCRIPTOR);
                    com.yixia.statistics.wrap.Configuration _arg0;
                    // A leading int marks whether a Configuration follows: nonzero means its
                    // fields come next, and zero means the argument is null.
                    if ((0!=data.readInt())) {
                        _arg0 = Configuration.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _arg1=data.readString();
                    this.init(_arg0,_arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IPostOffice{
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote){
                mRemote=remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void init(Configuration configuration, String initPayload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the same presence flag that onTransact reads before the Configuration
                    // fields.
                    if ((configuration!=null)){
                        _data.writeInt(1);
                        configuration.writeToParcel(_data,0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(initPayload);
                    //请求远程
                    mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
                    //判断请求是否有异常,会将远程的异常抛到这里
                    _reply.readException();
                }finally {
                    //回收
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void recordEvent(int level,String tag, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    //在请求中添加入参
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments go in the order onTransact reads them: level, tag, data.
                    _data.writeInt(level);
                    _data.writeString(tag);
                    _data.writeString(data);
                    //请求远程
                    mRemote.transact(Stub.TRANSACTION_recordEvent, _data, _reply, 0);
                    //判断请求是否有异常,会将远程的异常抛到这里
                    _reply.readException();
                }finally {
                    //回收
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
