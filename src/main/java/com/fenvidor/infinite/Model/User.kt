/*
 * Holds a user's profile strings, all empty by default except onlineStatus and typingTo; uid is
 * private, so it is read and written only through getUID and setUID.
 */
package com.fenvidor.infinite.Model

class User (
    var username:String = "",
    var fullname:String = "",
    var bio:String = "",
    var image:String = "",
    private var uid:String = "",
    var onlineStatus:String = "online",
    var typingTo:String = "noOne"
        )
{

    fun getUID(): String {
        return uid
    }

    fun setUID(uid: String) {
        this.uid = uid
    }
}
