// Stand-in for the MSA OAID SDK (com.bun.miitmdid, msa_mdid), which is not served. Called members only.
package com.bun.miitmdid.supplier;

/**
 * Hands out the device identifiers once the SDK has them.
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
