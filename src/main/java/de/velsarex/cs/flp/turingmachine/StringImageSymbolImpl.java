package de.velsarex.cs.flp.turingmachine;

import de.velsarex.cs.flp.turingmachine.ide.gui.StringSymbolIcon;

import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A symbol given by its string, optionally shown by an image file.
 * Two symbols are equal when their strings are equal, so symbols of the same string
 * in different alphabets match each other.
 */
public class StringImageSymbolImpl
	implements Symbol
{
	public StringImageSymbolImpl()
	{
	}

	public StringImageSymbolImpl(String _string)
	{
		string = _string;
	}

	public String getString()
	{
		return string;
	}

	public void setString(String _string)
	{
		string = _string;
	}

	public String getImageFilename()
	{
		return imageFilename;
	}

	/**
	 * Loads the image of the file; the symbol keeps the file name only, so a loaded
	 * document reads the image again on first use.
	 */
	public void setImageFilename(String filename) throws Exception
	{
		// ImageIO.read returns null when no reader handles the file, and throws on an I/O error.
		// The fields change only after a successful read, so a failed call keeps the old image.
		Image img = ImageIO.read(new File(filename));
		if (img == null)
		{
			throw new Exception("unable to read image '" + filename + "'");
		}
		imageFilename = filename;
		image = img;
		// The cached icon was scaled from the previous image.
		scaledIcon = null;
	}

	/**
	 * Returns the image scaled to width x height, or the string drawn as icon when there
	 * is no image (or it cannot be read any more).
	 */
	public Icon getIcon(int width, int height)
	{
		if (image == null && imageFilename != null)
		{
			try
			{
				// The image is transient, so after deserialization it is read again here. If the
				// read fails, image stays null and the read is tried again on each call.
				image = ImageIO.read(new File(imageFilename));
			}
			catch (Exception e)
			{
				image = null;
			}
		}
		if (image == null)
		{
			return new StringSymbolIcon(this, width, height);
		}
		// The last scaled icon is kept, since views ask for the same size on every repaint.
		ImageIcon icon = scaledIcon;
		// Only one size is cached; asking for two sizes in turn rescales every time.
		if (icon == null || icon.getIconWidth() != width || icon.getIconHeight() != height)
		{
			icon = new ImageIcon(image.getScaledInstance(width, height, Image.SCALE_SMOOTH));
			scaledIcon = icon;
		}
		return icon;
	}

	/**
	 * Symbols of equal strings are equal.
	 */
	public boolean equals(Object o)
	{
		// instanceof also accepts subclasses, so they compare by string too.
		if (!(o instanceof StringImageSymbolImpl))
		{
			return false;
		}
		String s = ((StringImageSymbolImpl)o).string;
		return (string == null) ? (s == null) : string.equals(s);
	}

	public int hashCode()
	{
		return (string == null) ? 0 : string.hashCode();
	}

	public String toString()
	{
		return string;
	}

	/**
	 * Returns a new symbol with the same string and image file.
	 */
	StringImageSymbolImpl copy()
	{
		StringImageSymbolImpl s = new StringImageSymbolImpl(string);
		// The image itself is not copied; the copy reads it from the file on first getIcon.
		s.imageFilename = imageFilename;
		return s;
	}

	protected String string;
	protected String imageFilename;
	protected transient Image image;
	protected transient ImageIcon scaledIcon;
}
