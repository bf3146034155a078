// Replacement for the outside com.hans.mydb ORM: the same static API as DD under another name.
package com.hans.mydb.in;

public class DbManager extends DD {
}
