package com.valledor.rtksurvey.viewmodel

/**
 * A reply (or failure text) to one command, with the command bytes it answers, for the command
 * reply list.
 */
data class CommandData(val sentence: String, val data: ByteArray)
