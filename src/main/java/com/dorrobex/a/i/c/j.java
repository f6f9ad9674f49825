package com.dorrobex.a.i.c;

import java.util.LinkedHashMap;

public class j extends LinkedHashMap<String, Object> {
}
