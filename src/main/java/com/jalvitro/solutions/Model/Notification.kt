/*
 * Holds one notification: the user it refers to, its text, the post it points to, a post flag and
 * a tag.
 */
package com.jalvitro.solutions.Model

class Notification {
    /**
     * Java callers see these accessors as getUserId/getPostId/isIsPost instead of the Kotlin
     * default names such as getUserid.
     */
    @get:JvmName("getUserId") @set:JvmName("setUserId")
    var userid: String = ""
    var text: String = ""
    @get:JvmName("getPostId") @set:JvmName("setPostId")
    var postid: String = ""
    @get:JvmName("isIsPost") @set:JvmName("setIsPost")
    var ispost: Boolean = false

    var tag: String = ""

    constructor()

    constructor(userid: String, text: String, postid: String, ispost: Boolean,tag: String) {
        this.userid = userid
        this.text = text
        this.postid = postid
        this.ispost = ispost
        this.tag= tag
    }
}
