// Stand-in for Firebase's Kotlin entry point (Firebase Analytics is not served here); see
// com.google.firebase.analytics.
package com.google.firebase.ktx

object Firebase
