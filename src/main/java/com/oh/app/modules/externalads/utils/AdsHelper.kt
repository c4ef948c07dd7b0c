/*
 * Declares an empty object that has no members or state.
 */
package com.oh.app.modules.externalads.utils

object AdsHelper
