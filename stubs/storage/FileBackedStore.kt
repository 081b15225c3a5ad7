// Stand-in for a file-backed data store library: the file it keeps and the set of files that
// live stores hold, as ProviderLambda kind 1 reads them.
package storage

import java.io.File

class FileBackedStore(val produceFile: () -> File) {

    companion object {
        val activeFiles = HashSet<String>()

        val activeFilesLock = Any()
    }
}
