/*
 * Declares an empty singleton object with no members or state.
 */
package com.oh.app.packagemanager

object PackageManagerHelper
