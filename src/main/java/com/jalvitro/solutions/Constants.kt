package com.jalvitro.solutions

/**
 * Category keys: each is the extra FeedActivity tests for and the child of "Problem" that
 * AddPostFragment writes.
 */
object Constants {
    const val sexlife = "sexlife"
    const val medical = "medical"
    const val law = "law"
    const val electric = "electric"
    const val humanrights = "humanrites"
    const val political = "political"
    const val family = "family"
    const val singlelife = "singlelife"
    const val marketing = "marketing"
    const val carrer = "carrer"
    const val job = "job"
    const val education = "education"
    const val errors = "errors"
    const val business = "bussiness"
    const val students = "student"
    const val suggestion = "suggestions"
    const val health = "health"
    const val help = "help"
    const val donate = "donate"
    const val other = "other"
}
