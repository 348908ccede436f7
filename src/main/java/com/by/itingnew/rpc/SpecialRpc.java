/*
 * Fixes the generic list RPC serializable type to carry Special entities.
 */
package com.by.itingnew.rpc;

import com.by.itingnew.entity.Special;

public class SpecialRpc extends ListRpcSerializable<Special> {

}
