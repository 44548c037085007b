/*
 * Lists the keys of a sixteen-key hex keypad, each with its character as value, plus clear and
 * backspace keys that carry no character.
 */
package com.valledor.common.uiwidgets

enum class KeyCode(val value: String) {
    KeyCode0("0"),
    KeyCode1("1"),
    KeyCode2("2"),
    KeyCode3("3"),
    KeyCode4("4"),
    KeyCode5("5"),
    KeyCode6("6"),
    KeyCode7("7"),
    KeyCode8("8"),
    KeyCode9("9"),
    KeyCodeA("A"),
    KeyCodeB("B"),
    KeyCodeC("C"),
    KeyCodeD("D"),
    KeyCodeE("E"),
    KeyCodeF("F"),
    KeyCodeClear(""),
    KeyCodeBackspace("")
}
