/*
 * Holds one record of fourteen mutable properties, eleven of them strings, with the timestamps
 * kept as text and num, is_good and is_reward as Ints; KWKDEntity collects these records in a
 * list.
 */
package com.example.jingpinji.model.bean

class Item constructor(
    var id: String,
    var channel_id: String,
    var user_id: String,
    var title: String,
    var description: String,
    var content_id: String,
    var status: String,
    var create_ts: String,
    var update_ts: String,
    var avatar_url: String,
    var nickname: String,
    var num: Int,
    var is_good: Int, // 是否赞过
    var is_reward: Int // 是否赞赏过
) {
    /**
     * Prints all fourteen properties in declaration order, wrapping String values in quotes and
     * leaving the three Int values bare.
     */
    override fun toString(): String {
        return "Item(id='$id', channel_id='$channel_id', user_id='$user_id', title='$title', description='$description', content_id='$content_id', status='$status', create_ts='$create_ts', update_ts='$update_ts', avatar_url='$avatar_url', nickname='$nickname', num=$num, is_good=$is_good, is_reward=$is_reward)"
    }

}
