/*
 * Fixes the generic list RPC serializable type to carry Music entities.
 */
package com.by.itingnew.rpc;

import com.by.itingnew.entity.Music;

public class MusicRpc extends ListRpcSerializable<Music> {

}
