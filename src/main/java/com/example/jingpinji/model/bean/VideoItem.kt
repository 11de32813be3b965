/*
 * Holds one video record as thirteen mutable, non-null String properties, all required by the
 * constructor, with a toString that prints every property in declaration order, each wrapped in
 * single quotes.
 */
package com.example.jingpinji.model.bean

class VideoItem(
    
    var id: String,
    var title: String,
    var author: String,
    var intro: String,
    var avatar_url: String,
    var duration: String,
    var vid: String,
    var video_date: String,
    var type: String,
    var create_ts: String,
    var video_source: String,
    var video_times: String,
    var update_ts: String
    
) {
    /**
     * This is a plain class, not a data class, so equals and hashCode stay identity-based and only
     * this text form is overridden.
     */
    override fun toString(): String {
        return "VideoItem(id='$id', title='$title', author='$author', intro='$intro', avatar_url='$avatar_url', duration='$duration', vid='$vid', video_date='$video_date', type='$type', create_ts='$create_ts', video_source='$video_source', video_times='$video_times', update_ts='$update_ts')"
    }
}
