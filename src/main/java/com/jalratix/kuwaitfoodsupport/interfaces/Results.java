/*
 * Callback that receives a single NWResultBundle through one method, onResult, each time it is
 * called.
 */
package com.jalratix.kuwaitfoodsupport.interfaces;

import com.jalratix.kuwaitfoodsupport.net.utils.NWResultBundle;

public interface Results {

    void onResult(final NWResultBundle result_value);


}
