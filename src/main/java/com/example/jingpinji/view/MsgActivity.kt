/*
 * Declares MsgActivity as an empty class with no members or behavior.
 */
package com.example.jingpinji.view

class MsgActivity {}
