package com.jalvitro.solutions.noti

/**
 * A device's messaging token, stored under Tokens/<uid> as {"token": ...}.
 */
class Token(var token: String?)
