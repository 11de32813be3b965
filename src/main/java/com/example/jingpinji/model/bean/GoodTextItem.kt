/*
 * Describes one text entry by id, type, author, title and times, keeps create_ts and update_ts as
 * Long values, and prints every field in toString.
 */
package com.example.jingpinji.model.bean

class GoodTextItem(var id: String, var type: Int, var author: String, var title: String,var times: String,
                   var create_ts: Long,var update_ts: Long,var secret_id: String) {
    override fun toString(): String {
        return "GoodTextItem(id='$id', type=$type, author='$author', title='$title'," +
                " times='$times', create_ts=$create_ts, update_ts=$update_ts, secret_id='$secret_id')"
    }
}
