/*
 * Holds a comment's text and publisher id, both empty by default.
 */
package com.jalvitro.solutions.Model

class Comment {
    var comment: String = ""
    var publisher: String = ""


    constructor()

    constructor(comment: String, publisher: String) {
        this.comment = comment
        this.publisher = publisher
    }
}
