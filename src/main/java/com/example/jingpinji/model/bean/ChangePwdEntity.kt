/*
 * Declares a class with no fields and an empty constructor.
 */
package com.example.jingpinji.model.bean

class ChangePwdEntity()
