/*
 * Holds a single read-only integer status, the only val among these classes.
 */
package com.example.jingpinji.model.bean

class HDStatus(val status:Int
)
