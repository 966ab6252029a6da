package com.jalvitro.solutions.Model

class Comment {
    var comment: String = ""
        get() = field
        set(value) {field = value}
    var publisher: String = ""
        get() = field
        set(value) {field = value}


    constructor()

    /**
     * Firebase getValue needs the no-argument constructor above.
     */
    constructor(comment: String, publisher: String) {
        this.comment = comment
        this.publisher = publisher
    }
}
