package com.news.mvvm.authentication

/**
 * A step of the sign-in flow where the reader types credentials (log in, register); the parent
 * Authorization shows its caption, instructions, social options and action link.
 */
abstract class Credentials : IdentityFragment()
