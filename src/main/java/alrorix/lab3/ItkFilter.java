/*
 * Lets the file choosers show directories, so the user can navigate, and files whose names end in
 * "itk" in any case.
 */
package alrorix.lab3;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ItkFilter extends FileFilter
{
    @Override
    public boolean accept(File aFile)
    {
        return aFile.isDirectory()
               || aFile.getName().toLowerCase().endsWith("itk");
    }
    
    @Override
    public String getDescription()
    {
        return "*.itk";
    }
}
