package com.hp.PanUtils;

/**
 * What kind of device a SCSI product id names.
 */
public class ProductTypeInfo
{
	/** The product ids of the disk arrays this suite manages. */
	private static final String[] ARRAY_PRODUCTS = {"A6188A", "A6189A", "A6189B", "A6218A", "A7293A"};

	private String m_productId;

	public ProductTypeInfo(String productId, String vendorId)
	{
		m_productId = productId == null ? "" : productId.trim();
	}

	public boolean isVirtualArray()
	{
		for (int i = 0; i < ARRAY_PRODUCTS.length; i++)
			if (m_productId.equalsIgnoreCase(ARRAY_PRODUCTS[i]))
				return true;
		return false;
	}
}
