/*
 * Describes one shop entry as 23 read-only properties, each set once by the constructor in
 * declaration order. Most values are strings, including distance, longitude and latitude; is_auth,
 * front_type, is_vote and store_bans are Int, and create_ts is Long. This is a plain class rather
 * than a data class, so two instances with equal fields are not equal under ==.
 */
package com.example.jingpinji.model.bean

class ShopItem {


    /**
     * _id and id are separate properties, each filled from its own constructor argument.
     */
    val _id : String
    val name : String
    val type : String
    val avatar_url : String
    val score : String
    val sale : String
    val review_num : String
    val vote_num : String
    val is_auth : Int
    val sale_thq : String
    val sold_thq : String
    val parent_category : String
    val category : String
    val city : String
    val area : String
    val create_ts : Long
    val id : String
    val front_type : Int
    val distance : String
    val longitude : String
    val latitude : String
    val is_vote : Int
    val store_bans : Int

    /**
     * All arguments are positional and most are String, so passing two String values in swapped
     * order still compiles without error.
     */
    constructor(
        _id: String,
        name: String,
        type: String,
        avatar_url: String,
        score: String,
        sale: String,
        review_num: String,
        vote_num: String,
        is_auth: Int,
        sale_thq: String,
        sold_thq: String,
        parent_category: String,
        category: String,
        city: String,
        area: String,
        create_ts: Long,
        id: String,
        front_type: Int,
        distance: String,
        longitude: String,
        latitude: String,
        is_vote: Int,
        store_bans: Int
    ) {
        this._id = _id
        this.name = name
        this.type = type
        this.avatar_url = avatar_url
        this.score = score
        this.sale = sale
        this.review_num = review_num
        this.vote_num = vote_num
        this.is_auth = is_auth
        this.sale_thq = sale_thq
        this.sold_thq = sold_thq
        this.parent_category = parent_category
        this.category = category
        this.city = city
        this.area = area
        this.create_ts = create_ts
        this.id = id
        this.front_type = front_type
        this.distance = distance
        this.longitude = longitude
        this.latitude = latitude
        this.is_vote = is_vote
        this.store_bans = store_bans
    }

    /**
     * Strings print in single quotes and numbers print bare, for example is_auth=1 next to
     * score='4.5'.
     */
    override fun toString(): String {
        return "ShopItem(_id='$_id', name='$name', type='$type', avatar_url='$avatar_url', score='$score', sale='$sale', review_num='$review_num', vote_num='$vote_num', is_auth=$is_auth, sale_thq='$sale_thq', sold_thq='$sold_thq', parent_category='$parent_category', category='$category', city='$city', area='$area', create_ts=$create_ts, id='$id', front_type=$front_type, distance='$distance', longitude='$longitude', latitude='$latitude', is_vote=$is_vote, store_bans=$store_bans)"
    }


}
