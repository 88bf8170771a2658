/*
 * Static fields shared app-wide, holding a flag, a Variable array and strings.
 */
package com.obrovio.easyequations;

class TempData1 {
    static boolean complex1;
    static Variable[] variables1;
    static String[] vars1;
}
