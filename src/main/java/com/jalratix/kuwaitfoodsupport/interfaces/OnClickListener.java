/*
 * Click callback that hands the listener a JSON object together with an integer position.
 */
package com.jalratix.kuwaitfoodsupport.interfaces;

import org.json.JSONObject;

public interface OnClickListener {
    public void onClick(JSONObject json, int position);
}
