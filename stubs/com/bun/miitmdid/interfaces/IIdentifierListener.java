// Stand-in for the MSA OAID SDK's IIdentifierListener (com.bun.miitmdid.interfaces): hears whether the device gives ids, and its IdSupplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
