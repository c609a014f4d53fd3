/*
 * Six public String fields, with no methods or logic.
 */
package com.lorverix.company.entity;

public class EcodeEntity {
public String item_size;
public String item_no;
public String item_pym;
public String item_product_area;
public String item_name;
public String item_unit_no;
}
