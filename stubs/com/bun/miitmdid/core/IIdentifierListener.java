// Stand-in for the MSA OAID SDK (com.bun.miitmdid, msa_mdid), which is not served. Called members only.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Told whether the device supports the identifiers, with the supplier when it does.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
