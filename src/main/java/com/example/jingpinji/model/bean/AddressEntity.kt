/*
 * Carries a single boolean status and nothing else.
 */
package com.example.jingpinji.model.bean

class AddressEntity(var status: Boolean)
