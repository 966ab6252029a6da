/*
 * Holds one problem post; because every parameter has a default, the class also has the
 * no-argument constructor that database reads need.
 */
package com.fenvidor.infinite.Model

class Post(
    var postId:String="",
    var problem :String="",
    var publisher :String="",
    var description :String=""
    )
